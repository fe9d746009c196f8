package com.elraro.user.data;

// 分区类型
public enum InfoFilter$InfoType 
{
	VIDEO,
	AUDIO,
	WEBSITE,
	APP,
	DTV
}

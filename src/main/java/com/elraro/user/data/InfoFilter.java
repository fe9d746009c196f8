/*
 * Filters records by type and provider strings. A criterion that is empty or contains "all", in
 * any case, is switched off and matches everything. An active criterion matches when the filter
 * string contains the record's value.
 */
package com.elraro.user.data;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.logger.SkyLogger;

// 按分区筛选成员信息
public class InfoFilter 
{
	public String type;
	public String provider;
	public boolean typeSign;
	public boolean providerSign;
	
	public InfoFilter( String intype, String inprovider )
	{
		typeSign = true;
		providerSign = true;
		type = intype;
		provider = inprovider;
		// 含all或为空串时不做筛选
		if ( TextUtils.isEmpty( type ) || type.toLowerCase().contains( "all" ) ) typeSign = false;
		if ( TextUtils.isEmpty( provider ) || provider.toLowerCase().contains( "all" ) ) providerSign = false;
		SkyLogger.i( "TCUser-api", "InfoFilter, init, typeSign = " + typeSign + ", providerSign = " + providerSign );
	}
	
	public boolean match( String inType, String inProvider )
	{
		boolean result = true;
		if ( typeSign ) // type具备筛选条件
		{
			// Containment, not equality: filter "video,audio" accepts a record of type "video" or
			// "audio", while a record with an empty type fails.
			if ( TextUtils.isEmpty( inType ) || !type.contains( inType ) ) return false;
		}
		if ( providerSign ) // provider具备筛选条件
		{
			if ( TextUtils.isEmpty( inProvider ) || !provider.contains( inProvider ) ) return false;
		}
		return result;
	}
	
	// 分区类型
	public enum InfoType 
	{
		VIDEO,
		AUDIO,
		WEBSITE,
		APP,
		DTV
	}
}

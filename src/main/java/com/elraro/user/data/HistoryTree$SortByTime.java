package com.elraro.user.data;

import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import java.util.Comparator;

// 按创建时间升序排序
@Deprecated
class HistoryTree$SortByTime implements Comparator
{
	final HistoryTree owner;
	
	HistoryTree$SortByTime( HistoryTree tree )
	{
		owner = tree;
	}
	
	public int compare( HistoryDomain a, HistoryDomain b )
	{
		if ( a.getCreateTime() > b.getCreateTime() ) 
			return 1; 
		else if ( a.getCreateTime() < b.getCreateTime() ) 
			return -1; 
		else 
			return 0;
	}
	
	@Override
	public int compare( Object a, Object b )
	{
		return compare( (HistoryDomain)a, (HistoryDomain)b );
	}
}

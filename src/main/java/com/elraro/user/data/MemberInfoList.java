/*
 * Carries a total count and one page of items, and can round-trip through bytes. The byte
 * constructor falls back to an empty page with total 0 when reading fails. isSame compares totals,
 * page lengths and each item pairwise.
 */
package com.elraro.user.data;

import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 返回是数量和当前页面两个关键字
public class MemberInfoList implements Serializable
{
	private static final long serialVersionUID = 5495057423494784793L;
	
	/**
	 * Total across all pages, not the length of curPage.
	 */
	public int totalSize; // 总数
	public List curPage;
	
	public MemberInfoList()
	{
		totalSize = 0;
		curPage = new ArrayList();
	}
	
	public MemberInfoList( int size, List list )
	{
		totalSize = size;
		curPage = list;
	}
	
	/**
	 * Unlike MemberInfo, a read failure here is logged and yields an empty list instead of
	 * throwing.
	 */
	public MemberInfoList( byte[] bytes ) 
	{
		try
		{
			ByteArrayInputStream byteArray = new ByteArrayInputStream( bytes );
			ObjectInputStream objStream = new ObjectInputStream( byteArray );
			MemberInfoList temp = (MemberInfoList)objStream.readObject();
			totalSize = temp.totalSize;
			curPage = temp.curPage;
		}
		catch ( Exception e )
		{
			ULog.e( "TCUser-api", "MemberInfoList, Exception = " + e.getMessage() );
			totalSize = 0;
			curPage = new ArrayList();
		}
	}
	
	// 返回数据源
	public byte[] getBytes() 
	{ 
		return ByteUtil.getBytes( this );
	}
	
	public boolean isSame( MemberInfoList item )
	{
		// Cheap checks come first: a null list on either side, a different total or a different
		// page length all give false before any item is compared.
		if ( item == null || totalSize != item.totalSize || curPage == null || item.curPage == null || curPage.size() != item.curPage.size() ) return false;
		else
		{
			for ( int i = 0; i < curPage.size(); i++ ) 
			{
				// Items are cast to CollectionDomain, so curPage must hold only CollectionDomain
				// entries, compared in order.
				if ( !((CollectionDomain)curPage.get( i )).isSame( (CollectionDomain)item.curPage.get( i ) ) ) 
					return false;
			}
		}
		return true;
	}
}

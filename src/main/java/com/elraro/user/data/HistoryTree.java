/*
 * Keeps browsing-history records grouped into per-day buckets (HistorySubTree) in subTree. Buckets
 * are ordered with larger date strings first, and records inside a day with newer createTime
 * first; addDomain and the sorted insert path place items this way. dayCount counts buckets:
 * addNewSub raises it, and removeByIndexs lowers it when a bucket empties. Lookups return [bucket,
 * record] index pairs from getIndex, which the removal methods hand to removeByIndexs. Readers
 * such as getPage, getLine and getList filter records by type and provider through InfoFilter and
 * page through the matches.
 */
package com.elraro.user.data;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 浏览记录数据结构
public class HistoryTree implements Serializable
{
	private static final long serialVersionUID = 6472821714793728887L;
	
	public int dayCount; // 浏览记录总天数
	/**
	 * Raw list of HistorySubTree buckets, so every read casts its elements; methods that change it
	 * lock on the list itself.
	 */
	public List subTree;
	
	public HistoryTree()
	{
		// A synchronized wrapper makes single calls atomic; compound steps elsewhere still lock on
		// subTree explicitly.
		subTree = Collections.synchronizedList(new ArrayList());
	}
	
	/**
	 * Adopts the given list as it is, without wrapping; getPage builds its result this way from a
	 * plain ArrayList.
	 */
	public HistoryTree( int count, List list )
	{
		dayCount = count;
		subTree = list;
	}
	
	public HistoryTree( byte[] bytes ) 
	{
		// When deserialization yields null, the tree falls back to an empty synchronized list and
		// dayCount stays 0.
		HistoryTree temp = (HistoryTree)SkyObjectByteSerialzie.toObject( bytes, HistoryTree.class );
		if ( temp != null )
		{
			dayCount = temp.dayCount;
			subTree = temp.subTree;
		}
		else
		{
			subTree = Collections.synchronizedList(new ArrayList());
		}
	}
	
	// 添加新时间哈希树
	private void addNewSub( int index, HistoryDomain info )
	{
		// The three parts returned by getDates go, in order, to the bucket constructor's three
		// date fields; resCount starts at 1 to match the single record added.
		String[] array = HistoryTimeUtil.getDates( info.getCreateTime() );
		HistorySubTree newSubTree = new HistorySubTree( array[0], array[1], array[2], 1 );
		newSubTree.resList.add( info );
		synchronized ( subTree )
		{
			// The caller chooses the index so the descending date order holds; dayCount is raised
			// inside the same lock as the insert.
			subTree.add( index, newSubTree );
			dayCount += 1;
		}
	}
	
	// 获取浏览记录天数（按分区）
	private int getDaysCount( String type, String provider )
	{
		// Counts days that hold at least one matching record; the break stops after the first
		// match so each day is counted once. Example: day A holds video and audio, day B holds
		// audio; an audio filter gives 2.
		int count = 0;
		InfoFilter filter = new InfoFilter( type, provider );
		for ( int i = 0; i < subTree.size(); i++ )
		{
			HistorySubTree temp = (HistorySubTree)subTree.get( i );
			for ( int j = 0; j < temp.resList.size(); j++ )
			{
				HistoryDomain member = (HistoryDomain)temp.resList.get( j );
				if ( filter.match( member.getType(), member.getProvider() ) ) 
				{
					count ++;
					break;
				}
			}
		}
		SkyLogger.i( "TCUser-api", "getCount, type = " + type + ", provider = " + provider + ", count = " + count );
		return count;
	}
	
	// 判断是否已观看完毕
	@Deprecated
	private boolean isUnfinished( HistoryDomain info )
	{
		SkyLogger.i( "TCUser-api", "isUnfinished, " + info.getTitle() + ", total " + info.getTotalLength() + ", pos = " + info.getPoint() );
		// Integer percentage watched. Point 990 of total 1000 gives 99, so the record is finished;
		// 989 gives 98, so it is unfinished. A total of 0 or less always counts as unfinished.
		int total = ByteUtil.pasreInt( info.getTotalLength() );
		if ( total <= 0 || ByteUtil.pasreInt( info.getPoint() ) * 100 / total < 99 ) return true;
		return false;
	}
	
	// 按索引删除
	private HistoryDomain removeByIndexs( int[] indexs )
	{
		HistoryDomain result = null;
		synchronized ( subTree )
		{
			// Expects indexs as [bucket index, record index]; when a bucket drops to zero records
			// it leaves subTree, which shifts every later bucket index down by one.
			HistorySubTree temp = (HistorySubTree)subTree.get( indexs[0] );
			result = (HistoryDomain)temp.resList.remove( indexs[1] );
			temp.resCount --;
			if ( temp.resCount <= 0 )
			{
				subTree.remove( indexs[0] );
				dayCount --;
			}
		}
		return result;
	}
	
	// 添加(不用判断是新是旧）
	public void addDomain( HistoryDomain item )
	{
		// Walks the buckets in descending date order. A date greater than a bucket's date gets a
		// new bucket in front of it; an equal date joins that bucket; a date smaller than every
		// bucket appends a new bucket at the end.
		long createTime = item.getCreateTime();
		String date = HistoryTimeUtil.getDate( createTime );
		int i = 0;
		for ( ; i < subTree.size(); i++ )
		{
			HistorySubTree temp = (HistorySubTree)subTree.get( i );
			if ( date.compareTo( temp.date ) > 0 ) // 比较日期串，新插，结束
			{
				addNewSub( i, item );
				return;
			}
			else if ( date.compareTo( temp.date ) == 0 ) // 相等，按时间插
			{
				int j = 0;
				for ( ; j < temp.resList.size(); j++ )
				{
					// The >= check places the new record ahead of records with equal createTime,
					// keeping the newest first.
					if ( createTime >= ((HistoryDomain)temp.resList.get( j )).getCreateTime() )
					{
						temp.addMemberInfo( j, item );
						return;
					}
				}
				// Older than every record of that day, so it goes to the end of the day.
				temp.addMemberInfo( j, item );
				return;
			}
		}
		// 数组尾，追加
		addNewSub( i, item );
	}
	
	// 非线程安全
	public void addLine( HistorySubTree line )
	{
		// A null line is ignored; otherwise its records merge into the bucket with the same date.
		if ( line != null ) addLine( line.date, line.resList );
	}
	
	// 非线程安全
	public void addLine( String date, List list )
	{
		// Merges list into every bucket whose date equals date; when no bucket matches, the
		// records are not added anywhere and no bucket is created.
		for ( HistorySubTree temp : (List<HistorySubTree>)subTree )
		{
			if ( temp != null && temp.date != null && temp.date.equals( date ) )
			{
				synchronized ( subTree )
				{
					temp.addLine( list );
				}
			}
		}
	}

	public void addPage( List list )
	{
		synchronized ( subTree )
		{
			// Appends whole buckets in the given order without merging equal dates or touching
			// dayCount; check later merges duplicate dates and resets the count.
			subTree.addAll( list );
		}
	}
	
	// 非线程安全
	@Deprecated
	public void check()
	{
		long time = System.currentTimeMillis();
		if ( subTree != null && !subTree.isEmpty() )
		{
			// Merging runs only when there are more buckets than dayCount, which indicates
			// duplicate dates; the map lists each date's bucket indices in ascending order.
			if ( dayCount < subTree.size() )
			{
				SkyLogger.e( "TCUser-api", "check history, count = " + dayCount + ", size = " + subTree.size() );
				Map map = new HashMap();
				for ( int i = 0; i < subTree.size(); i++ )
				{
					HistorySubTree temp = (HistorySubTree)subTree.get( i );
					List list = (List)map.get( temp.date );
					if ( list == null ) 
					{
						list = new ArrayList();
						map.put( temp.date, list );
					}
					list.add( i );
				}
				try
				{
					List dups = new ArrayList();
					Iterator it = map.keySet().iterator();
					for ( String date; it.hasNext(); )
					{
						date = (String)it.next();
						List list = (List)map.get( date );
						if ( list != null && list.size() >= 2 ) 
						{
							synchronized ( subTree )
							{
								// The first bucket with a given date absorbs the records of the
								// later ones. It is then sorted by SortByTime, in ascending
								// createTime, and resCount is reset to its real size.
								HistorySubTree comb = (HistorySubTree)subTree.get( (Integer)list.get( 0 ) );
								for ( int i = 1; i < list.size(); i++ ) 
								{
									HistorySubTree temp = (HistorySubTree)subTree.get( (Integer)list.get( i ) );
									comb.addLine( temp.resList );
									dups.add( list.get( i ) );
								}
								Collections.sort( comb.resList, new SortByTime( this ) );
								comb.resCount = comb.resList.size();
							}
						}
					}
					synchronized ( subTree )
					{
						// Duplicate buckets are removed from the highest index down, so each
						// removal leaves the pending smaller indices valid. Example: dups [2, 5]
						// removes 5 and then 2.
						Collections.sort( dups, Collections.reverseOrder() );
						for ( int i = 0; i < dups.size(); i++ )
							subTree.remove( ((Integer)dups.get( i )).intValue() );
					}
				}
				catch ( Exception e ) {}
			}
			// dayCount is rebuilt from the bucket count whenever the list is non-empty, whether or
			// not any merge ran.
			dayCount = subTree.size();
		}
		SkyLogger.i( "TCUser-api", "checkHistory, time = " + (System.currentTimeMillis() - time) );
	}
	
	public void clear()
	{
		// Count and list are reset under one lock, so no other locked step sees one without the
		// other.
		synchronized ( subTree )
		{
			dayCount = 0;
			subTree.clear();
		}
	}
	
	// 按页面日期新插入
	@Deprecated
	public void insert( HistoryDomain item, boolean sort )
	{
		synchronized ( subTree )
		{
			// An empty tree just gets a first bucket.
			if ( subTree.isEmpty() )
			{
				addNewSub( 0, item );
			}
			else
			{
				long createTime = item.getCreateTime();
				String date = HistoryTimeUtil.getDate( createTime );
				SkyLogger.i( "TCUser-api", " == before insert, date = " + date );
				// Records with an empty date collect at the front of a trailing bucket whose date
				// is "", or start such a bucket at the end of the list.
				if ( TextUtils.isEmpty( date ) )
				{
					HistorySubTree temp = (HistorySubTree)subTree.get( subTree.size() - 1 );
					if ( temp != null && "".equals( temp.date ) ) 
						temp.addMemberInfo( 0, item );
					else
						addNewSub( subTree.size(), item );
				}
				else
				{
					// The sorted path places the record by the same date and time ordering as
					// addDomain, but it skips null buckets and runs entirely under the lock.
					if ( sort )
					{
						int i = 0;
						for ( ; i < subTree.size(); i++ )
						{
							HistorySubTree temp = (HistorySubTree)subTree.get( i );
							if ( temp != null )
							{
								if ( date.compareTo( temp.date ) > 0 ) // 比较日期串，新插，结束
								{
									addNewSub( i, item );
									return;
								}
								else if ( date.compareTo( temp.date ) == 0 ) // 相等，按时间插
								{
									int j = 0;
									for ( ; j < temp.resList.size(); j++ )
									{
										if ( createTime >= ((HistoryDomain)temp.resList.get( j )).getCreateTime() )
										{
											temp.addMemberInfo( j, item );
											return;
										}
									}
									temp.addMemberInfo( j, item );
									return;
								}
							}
						}
						addNewSub( i, item ); // 数组尾，追加
					}
					else
					{
						// Without sorting, the record goes to the front of the first bucket. A new
						// top bucket is made only when hasSync is true and the date differs from
						// the first bucket's date.
						HistorySubTree temp = (HistorySubTree)subTree.get( 0 );
						SkyLogger.i( "TCUser-api", "firstTree , date = " + temp.date );
						if ( HistoryTimeUtil.hasSync() && !date.equals( temp.date ) )
							addNewSub( 0, item );
						else
							temp.addMemberInfo( 0, item );
					}
				}
			}
		}
	}
	
	@Deprecated
	public boolean isSame( HistoryTree oldTree )
	{
		// Trees match only when dayCount, the bucket count and each bucket pair, compared in order
		// through HistorySubTree.isSame, are all equal; a null tree gives false.
		boolean result = false;
		if ( oldTree == null )
		{
			SkyLogger.e( "TCUser-api", "0isSame, oldTree is null" );
		}
		else if ( dayCount != oldTree.dayCount )
		{
			SkyLogger.e( "TCUser-api", "0isSame, dayCount = " + dayCount + ", " + oldTree.dayCount );
		}
		else if ( subTree.size() != oldTree.subTree.size() )
		{
			SkyLogger.e( "TCUser-api", "0isSame, size = " + subTree.size() + ", " + oldTree.subTree.size() );
		}
		else
		{
			for ( int i = 0; i < subTree.size(); i++ )
			{
				if ( !((HistorySubTree)subTree.get( i )).isSame( (HistorySubTree)oldTree.subTree.get( i ) ) ) return result;
			}
			result = true;
		}
		return result;
	}
	
	public void print( String head )
	{
		if ( subTree != null ) 
		{
			SkyLogger.i( "TCUser-api", head + "=== dayCount, count = " + dayCount + ", size = " + subTree.size() );
			for ( int i = 0; i < subTree.size(); i++ )
			{
				HistorySubTree temp = (HistorySubTree)subTree.get( i );
				SkyLogger.e( "TCUser-api", "=== " + i + " subTree, resCount = " + temp.resCount + ", size = " + temp.resList.size() + ", " + temp.date + ", " + temp.dateWeek + ", " + temp.dateTap );
			}
		}
		else
			SkyLogger.e( "TCUser-api", "=== dayCount = " + dayCount + ", subTree is null" );
	}
	
	// 删除
	@Deprecated
	public boolean remove( long id )
	{
		boolean result = false;
		// Removes the first record, in date order, whose historyId equals id; false when none
		// matches.
		int[] pos = getIndex( id );
		if ( pos != null )
		{
			HistoryDomain item = removeByIndexs( pos );
			SkyLogger.i( "TCUser-api", "remove history cache = " + item.getTitle() + ", " + item.getRsPath() );
			result = true;
		}
		return result;
	}
	
	// 非线程安全
	@Deprecated
	public boolean remove( HistoryDomain item )
	{
		boolean result = false;
		if ( item != null )
		{
			// A positive historyId takes priority; a path is used only when there is no id, and an
			// item with neither gives false.
			if ( item.getHistoryId() > 0 )
				result = remove( item.getHistoryId() );
			else if ( !TextUtils.isEmpty( item.getRsPath() ) )
				result = remove( item.getRsPath() );
		}
		return result;
	}
	
	// 删除
	public boolean remove( String rsPath )
	{
		boolean result = false;
		// Uses the substring path match of getIndex, so the first record whose path contains the
		// trimmed rsPath is removed.
		int[] pos = getIndex( rsPath );
		if ( pos != null )
		{
			removeByIndexs( pos );
			result = true;
		}
		return result;
	}
	
	// 删除并返回
	@Deprecated
	public HistoryDomain removeNew( String rsPath )
	{
		int[] pos = getIndex( rsPath );
		// Same lookup as remove(String), but returns the removed record, or null when nothing
		// matched.
		return pos != null ? removeByIndexs( pos ) : null;
	}
	
	// 按日期删除, 以CreateTime为准
	@Deprecated
	public void removeByTime( long time )
	{
		// Only the bucket whose date equals the date of time is touched, and within it every
		// record with createTime at or after time is removed.
		String date = HistoryTimeUtil.getDate( time );
		if ( !TextUtils.isEmpty( date ) && subTree != null )
		{
			for ( int i = 0; i < subTree.size(); i++ )
			{
				HistorySubTree temp = (HistorySubTree)subTree.get( i );
				if ( date.equals( temp.date ) )
				{
					List list = new ArrayList();
					// Walking backwards keeps unvisited indices valid while removeByIndexs shrinks
					// the list; if the bucket empties it leaves subTree, and the break ends the
					// scan.
					for ( int j = temp.resList.size() - 1; j >= 0; j-- ) // 逆序操作
					{    
						long createTime = ((HistoryDomain)temp.resList.get( j )).getCreateTime();
						if ( createTime >= time ) // 删除该日中不早于指定时间的记录
						{    
							HistoryDomain item = removeByIndexs( new int[]{ i, j } );
							if ( item != null ) list.add( item.getTitle() );
						}
					}  
					SkyLogger.i( "TCUser-api", "remove, " + SkyJSONUtil.getInstance().compile( list ) );
					break;
				}
			}
		}
	}
	
	// 清空指定类型
	@Deprecated
	public List clearByType( String type, String provider )
	{
		List list = new ArrayList();
		// When both type and provider mean all, the whole tree is cleared and the returned list
		// stays empty.
		if ( ByteUtil.isAllType( type ) && ByteUtil.isAllType( provider ) )
		{
			clear();
		}
		else
		{
			InfoFilter filter = new InfoFilter( type, provider );
			// Both loops run backwards because each removal shifts later records and, when a
			// bucket empties, later buckets. The rsPath of each removed record is returned.
			for ( int i = subTree.size() - 1; i >= 0; i-- ) // 逆序操作
			{   
				HistorySubTree temp = (HistorySubTree)subTree.get( i );   
				for ( int j = temp.resList.size() - 1; j >= 0; j-- ) // 逆序操作
				{    
					HistoryDomain member = (HistoryDomain)temp.resList.get( j );    
    			    if ( filter.match( member.getType(), member.getProvider() ) )
    			    {
    			    	HistoryDomain item = removeByIndexs( new int[]{ i, j } );
    			    	list.add( item.getRsPath() );
    			    }
				}
			}
		}
	    return list;
	}
	
	// 按时间串获取记录
	@Deprecated
	public HistorySubTree getByDate( String date )
	{
		// Returns the first bucket whose date equals date, or null.
		Iterator it = subTree.iterator();
	    while ( it.hasNext() )
	    {
	    	HistorySubTree temp = (HistorySubTree)it.next();
	        if ( temp != null && temp.date != null && temp.date.equals( date ) ) return temp;
	    }  
		return null;  
	}
	
	// 按类型获取特定分区的记录
	@Deprecated
	public HistoryDomainList getList( String type, String provider, int index, int size )
	{
		// Pages over matching records flattened across all days. total counts every match, and
		// list keeps matches whose ordinal falls in [index*size, index*size+size). Example: index
		// 1 with size 10 keeps matches 10 to 19, and total still ends at the full count.
		InfoFilter filter = new InfoFilter( type, provider );
		List list = new ArrayList();
		int total = 0;
		Iterator it = subTree.iterator();
	    while ( it.hasNext() )
	    {
	    	HistorySubTree temp = (HistorySubTree)it.next();
	    	if ( temp != null && temp.resList != null )
	    	{
	    		Iterator iter = temp.resList.iterator();
			    while ( iter.hasNext() )
			    {
			    	HistoryDomain member = (HistoryDomain)iter.next();
			        if ( filter.match( member.getType(), member.getProvider() ) )
			        {
			        	if ( total >= index * size && list.size() < size ) list.add( member );
			        	total ++;
			        }
			    }
	    	}
	    }
		return new HistoryDomainList( total, list );
	}
	
	// 按时间串和类型获取某时间某分区记录
	public HistorySubTree getLine( String type, String provider, String date, int index, int size )
	{
		InfoFilter filter = new InfoFilter( type, provider );
		Iterator it = subTree.iterator();
	    while ( it.hasNext() )
	    {
	    	// This local subTree hides the field for the rest of the loop body.
	    	HistorySubTree subTree = (HistorySubTree)it.next();
	    	SkyLogger.i( "TCUser-api", "getLine, date = " + date );
	        if ( subTree != null && subTree.date != null && subTree.date.equals( date ) )
	        {
	        	// The returned bucket is a copy that carries the source's full resCount, but only
	        	// the requested page of matching records.
	        	HistorySubTree temp = new HistorySubTree( subTree.date, subTree.dateTap, subTree.dateWeek, subTree.resCount );
	        	int start = index * size;
	        	int end = start + size;
	        	List list = new ArrayList();
	        	SkyLogger.i( "TCUser-api", "getLine, start = " + start + ", end = " + end + ", size = " + subTree.resList.size() );
	        	// The guard compares start with the raw record count, not the number of matches.
	        	if ( subTree.resList != null && subTree.resList.size() > start )
		        {
	        		int n = 0; // 满足类型的计数器，不能用i代替
	        		int skip = 0; // 已跳过的满足类型的记录数
	        		for ( int i = 0; i < subTree.resList.size() && n < size; i++ )
	        		{
	        			HistoryDomain member = (HistoryDomain)subTree.resList.get( i );
	        			// skip++ counts every matching record; only matches past start are taken.
	        			// Example: index 2 with size 5 passes over 10 matches and then takes up to
	        			// 5.
	        			if ( filter.match( member.getType(), member.getProvider() ) && skip++ >= start )
	        			{
	        				n ++;
	        				list.add( member );
	        			}
	        		}
	        		temp.resList.addAll( list );
		        }
	        	temp.print();
	        	return temp;
	        }
	    }
		return null;
	}
	
	// 分页获取某时间某分区记录
	// 非线程安全
	// page从0开始
	// @param maxPerTree 单时间提最大个数
	// @param pageSize 页面记录个数
	public HistoryTree getPage( String type, String provider, int page, int pageSize, int maxPerTree )
	{
		// page and pageSize count buckets, not records: page 1 with pageSize 3 starts scanning at
		// bucket 3.
		int start = page * pageSize;
		int end = start + pageSize;
		int size = subTree.size();
    	SkyLogger.i( "TCUser-api", "getPage, start = " + start + ", end = " + end + ", size = " + size );
    	if ( size > start )
        {
    		InfoFilter filter = new InfoFilter( type, provider );
    		List list = new ArrayList();
    		// The scan runs over a copy of the bucket list, so later changes to subTree do not
    		// affect the indices it walks.
    		List buffer = new ArrayList( subTree );
    		for ( int i = start; i < buffer.size(); i++ )
    		{
    			HistorySubTree subTree = (HistorySubTree)buffer.get( i );
    			List subList = new ArrayList();
	        	int resCount = 0;
	        	for ( int j = 0; j < subTree.resList.size(); j++ )
	        	{
	        		HistoryDomain member = (HistoryDomain)subTree.resList.get( j );
	        		if ( filter.match( member.getType(), member.getProvider() ) )
	        		{
	        			// subList is capped at maxPerTree, but resCount keeps counting every
	        			// match, so the copied bucket reports the day's full filtered total.
	        			if ( subList.size() < maxPerTree ) subList.add( member ); // 判断满，只增加resCount
	        			resCount ++;
	        		}
	        	}
	        	// Buckets with no match are left out, and at most pageSize buckets are collected,
	        	// although the loop still scans to the end.
	        	if ( !subList.isEmpty() && list.size() < pageSize ) // 无记录的子树不用添加
	        	{
	        		HistorySubTree temp = new HistorySubTree( subTree.date, subTree.dateTap, subTree.dateWeek, resCount );
			        temp.resList.addAll( subList );
			        list.add( temp );
	        	}
        	}
        	// dayCount of the returned tree is the number of matching days across the whole tree,
        	// not just this page.
        	return new HistoryTree( getDaysCount( type, provider ), list );
        }
    	else
    	{
    		return null;
    	}
	}
	
	// 获取第一条记录
	@Deprecated
	public HistoryDomain getFirstItem()
	{
		// Null when there are no buckets or the first bucket is empty; otherwise returns the
		// newest record of the newest day.
		if ( subTree == null || subTree.isEmpty() || ((HistorySubTree)subTree.get( 0 )).resList.isEmpty() ) return null;
		return (HistoryDomain)((HistorySubTree)subTree.get( 0 )).resList.get( 0 );
	}
	
	@Deprecated
	public List getUnfinished( String type, String provider, int max ) 
	{
		// Collects matching unfinished records in tree order and returns as soon as max is
		// reached; with max at 0 or below, one record is still returned if any qualifies.
		InfoFilter filter = new InfoFilter( type, provider );
		List list = new ArrayList();
		Iterator it = subTree.iterator();
	    while ( it.hasNext() )
	    {
	    	HistorySubTree subTree = (HistorySubTree)it.next();
	        if ( subTree != null && subTree.resList != null )
	        {
	        	Iterator iter = subTree.resList.iterator();
			    while ( iter.hasNext() )
			    {
			    	HistoryDomain member = (HistoryDomain)iter.next();
			    	if ( filter.match( member.getType(), member.getProvider() ) )
			    	{
			    		if ( isUnfinished( member ) ) 
			    		{ 
			    			list.add( member ); 
			    			if ( list.size() >= max ) 
			    				return list; 
			    		}
			    	}
			    }
	        }
	    }
		return list;
	}
	
	// 获取Index
	public int[] getIndex( String rsPath )
	{
		// The path is trimmed by cutRsPathTail and matched as a substring of each record's path;
		// the first hit in date order wins, and an empty rsPath gives null.
		if ( !TextUtils.isEmpty( rsPath ) )
		{
			for ( int i = 0; i < subTree.size(); i++ )
			{
				rsPath = ByteUtil.cutRsPathTail( rsPath );
				HistorySubTree temp = (HistorySubTree)subTree.get( i );
				for ( int j = 0; j < temp.resList.size(); j++ )
				{
					HistoryDomain member = (HistoryDomain)temp.resList.get( j );
					String path = member.getRsPath();
					if ( path != null && path.contains( rsPath ) )
						return new int[]{ i, j };
				}
			}
		}
		return null;
	}
	
	// 获取Index
	public int[] getIndex( long id )
	{
		// Exact historyId match; the first hit in date order wins.
		for ( int i = 0; i < subTree.size(); i++ )
		{
			HistorySubTree temp = (HistorySubTree)subTree.get( i );
			for ( int j = 0; j < temp.resList.size(); j++ )
			{
				HistoryDomain member = (HistoryDomain)temp.resList.get( j );
				if ( id == member.getHistoryId() )
					return new int[]{ i, j };
			}
		}
		return null;
	}
	
	// 按资源路径获取记录
	@Deprecated
	public HistoryDomain getByRsPath( String rsPath )
	{
		int[] pos = getIndex( rsPath );
		// Resolves the index pair from getIndex back to the record itself.
		return pos != null ? (HistoryDomain)((HistorySubTree)subTree.get( pos[0] )).resList.get( pos[1] ) : null;
	}

	// 返回数据源
	public byte[] getBytes() 
	{ 
		// Serialized through ByteUtil.getBytes.
		return ByteUtil.getBytes( this );
	}
	
	// 按资源ID获取记录，资源路径和提供方都不匹配时返回null
	@Deprecated
	public HistoryDomain getByResId( String resId, String provider )
	{
		// resId is matched as a path substring. The hit is discarded unless its path contains
		// provider or its provider equals provider.
		HistoryDomain item = getByRsPath( resId );
		if ( item != null )
		{
			String rsPath = item.getRsPath();
			String itemProvider = item.getProvider();
			if ( ( rsPath == null || !rsPath.contains( provider ) ) && ( itemProvider == null || !itemProvider.equals( provider ) ) )
			{
				SkyLogger.i( "TCUser-api", "getByResId, >> reset history domain" );
				SkyLogger.i( "TCUser-api", "getByResId, >> rsPath = " + rsPath );
				SkyLogger.i( "TCUser-api", "getByResId, >> provider = " + itemProvider );
				item = null;
			}
		}
		return item;
	}
	
	// 按创建时间升序排序
	@Deprecated
	static class SortByTime implements Comparator
	{
		/**
		 * Orders records by ascending createTime; check uses it when merging the buckets of one
		 * date.
		 */
		final HistoryTree owner;
		
		SortByTime( HistoryTree tree )
		{
			owner = tree;
		}
		
		/**
		 * Equal times return 0, so Collections.sort, which is stable, keeps such records in their
		 * existing order.
		 */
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
			// Raw Comparator entry point; both arguments must be HistoryDomain or the cast throws.
			return compare( (HistoryDomain)a, (HistoryDomain)b );
		}
	}
}

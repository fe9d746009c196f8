/*
 * A serializable member record whose text fields default to "" and whose timestamp is set when the
 * object is built. The byte constructor reads a serialized MemberInfo with ObjectInputStream and
 * copies its fields, throwing IllegalArgumentException when reading fails. isSame treats two
 * records as equal when both uri and timestamp match.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.logger.Logger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

// 成员信息
public class MemberInfo implements Serializable
{
	private static final long serialVersionUID = -7950970555992185887L;
	
	public String type = "";
	public String uri = "";
	public String name = "";
	public String icon = "";
	public String curTime = "";
	public String totalTime = "";
	/**
	 * Creation time in milliseconds, as a string; the byte constructor overwrites it with the
	 * stored value.
	 */
	public String timestamp = String.valueOf( System.currentTimeMillis() );
	public Map extra = new HashMap();
	
	public MemberInfo() 
	{
	}
	
	public MemberInfo( byte[] bytes ) 
	{
		try
		{
			ByteArrayInputStream byteArray = new ByteArrayInputStream( bytes );
			ObjectInputStream objStream = new ObjectInputStream( byteArray );
			MemberInfo info = (MemberInfo)objStream.readObject();
			curTime = info.curTime;
			extra = info.extra;
			icon = info.icon;
			uri = info.uri;
			name = info.name;
			timestamp = info.timestamp;
			totalTime = info.totalTime;
			type = info.type;
		}
		catch ( Exception e )
		{
			Logger.e("Exception = " + e.getMessage());
			e.printStackTrace();
			// Any read or cast failure becomes an IllegalArgumentException, so callers never get a
			// half-filled object.
			throw new IllegalArgumentException( e );
		}
	}
	
	public String getProvider()
	{
		// The provider is stored in extra under "content_providers"; the result is null when that
		// key is absent.
		return (String)extra.get( "content_providers" );
	}
	
	public boolean isSame( MemberInfo item )
	{
		boolean result = false;
		// Only uri and then timestamp are compared, and the first mismatch is logged; this
		// object's uri and timestamp must be non-null.
		if ( item != null ) 
		{
			// value做对比
			if ( !uri.equals( item.uri ) ) ULog.e( "TCUser-api", "isSame, uri = " + uri + ", " + item.uri );
			else if ( !timestamp.equals( item.timestamp ) ) ULog.e( "TCUser-api", "isSame, timestamp = " + timestamp + ", " + item.timestamp );
			else result = true;
		}
		return result;
	}
	
	@Override
	public String toString() 
	{
		return "MemberInfo [type=" + type + ", uri=" + uri + ", name=" + name
				+ ", icon=" + icon + ", curTime=" + curTime + ", totalTime="
				+ totalTime + ", timestamp=" + timestamp + ", extra="
				+ SkyJSONUtil.getInstance().compile( extra ) + "]";
	}
}

package com.elraro.user.data;

import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MemberParams implements Serializable
{
    private static final long serialVersionUID = -2267638507174371370L;

    private Map params = null;

    public MemberParams()
    {
        params = new HashMap();
    }

    public MemberParams(byte[] bytes)
    {
        try
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            params = ((MemberParams)objectStream.readObject()).params;
        }
        catch (Exception e) {
            SkyLogger.e("TCUser", "MemberParams, Exception = " + e.getMessage());
            e.printStackTrace();
            params = new HashMap();
        }
    }

    public void add(String key, Object value)
    {
        this.params.put(key, value);
    }

    public Object get(String key)
    {
        return this.params == null ? null : this.params.get(key);
    }

    // The type argument is not used; the stored value is returned as is.
    public Object get(String key, Class type)
    {
        if (this.params != null) {
            Object value = this.params.get(key);

            if (value != null) {
                return value;
            }

        }

        return null;
    }

    public byte[] getBytes() {
        return ByteUtil.getBytes(this);
    }

    public String toString() {
        return "MemberParams [params=" + this.params + "]";
    }
}

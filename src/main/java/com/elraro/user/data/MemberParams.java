/*
 * Wraps a raw key-value map of parameters and converts it to and from bytes using Java
 * serialization. The byte constructor reads a whole MemberParams object through a stream that
 * refuses any class outside a fixed name list, then keeps only that object's map. On any failure
 * it logs the error and starts with an empty map. getBytes hands this object to ByteUtil for the
 * opposite direction.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberParams implements Serializable
{
    private static final long serialVersionUID = -2267638507174371370L;

    /**
     * Every constructor assigns this map, but the getters still check it for null.
     */
    private Map params = null;

    /**
     * Names must match exactly, so a value of an unlisted type, such as a Long, makes resolveClass
     * throw and the whole read fail; a new value type must be added here first.
     */
    private static final List<String> PARAM_CLASSES = Arrays.asList(MemberParams.class.getName(),
            HashMap.class.getName(), Integer.class.getName(), Number.class.getName(), byte[].class.getName());

    public MemberParams()
    {
        params = new HashMap();
    }

    public MemberParams(byte[] bytes)
    {
        try
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            // Only the types a parameter map holds (strings, ints, byte arrays) are read.
            ObjectInputStream objectStream = new ObjectInputStream(byteStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!PARAM_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a parameter type");
                    }
                    return super.resolveClass(desc);
                }
            };

            // The stream's top object must be a MemberParams, or the cast throws and control goes
            // to the catch.
            params = ((MemberParams)objectStream.readObject()).params;
        }
        catch (Exception e) {
            SkyLogger.e("TCUser", "MemberParams, Exception = " + e.getMessage());
            e.printStackTrace();
            // A rejected class, a truncated stream or a wrong top type all end here, leaving an
            // empty map so that add and get still work.
            params = new HashMap();
        }
    }

    public void add(String key, Object value)
    {
        // A key that is already present has its old value replaced.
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

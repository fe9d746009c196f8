/*
 * Both methods ignore their parameter and build the same FeeInfo, with six FeePoint entries, an
 * empty udbPoint list and a five-element long array left at zero. Each call allocates new lists
 * and a new array, so changes a caller makes to one result cannot reach another call's result.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fixed fee configuration; no input is parsed.
 */
public class FileIoUtils
{
    private static final String TAG = "FileIoUtils";

    public static FeeInfo readFromByte(byte[] source){
    	
    	List<FeePoint> shortMsgPoint =new ArrayList<FeePoint>(); 
    		
    	// Each numeric string is parsed with Long.parseLong for the third argument and also passed
    	// unchanged as the last argument.
    	shortMsgPoint.add(new FeePoint(0, 1,Long.parseLong("53681"),"道具1号","53681"));
    	shortMsgPoint.add(new FeePoint(0, 2,Long.parseLong("90255"),"2元","90255"));
    	shortMsgPoint.add(new FeePoint(0, 3,Long.parseLong("53680"),"3元","53680"));
    	shortMsgPoint.add(new FeePoint(0, 10,Long.parseLong("90257"),"10元","90257"));
    	shortMsgPoint.add(new FeePoint(0, 15,Long.parseLong("90258"),"15元","90258"));
    	shortMsgPoint.add(new FeePoint(0, 20,Long.parseLong("90259"),"20元","90259"));
    
        ArrayList<FeePoint> udbPoint =new ArrayList<FeePoint>(); 
        // pay_ui holds five zeros and is handed to FeeInfo without being filled.
        long[] pay_ui = new long[5];
    	FeeInfo feeInfo=new FeeInfo("C32034","示例开发商", Long.parseLong("731486"), "示例游戏", "731231", 1, shortMsgPoint, pay_ui,udbPoint);
    
	   return feeInfo;
    }
    /**
     * context is not read; the body repeats readFromByte's construction value for value.
     */
    public static FeeInfo readFromFile(Context context){
    	
    	List<FeePoint> shortMsgPoint =new ArrayList<FeePoint>(); 
    		
    	shortMsgPoint.add(new FeePoint(0, 1,Long.parseLong("53681"),"道具1号","53681"));
    	shortMsgPoint.add(new FeePoint(0, 2,Long.parseLong("90255"),"2元","90255"));
    	shortMsgPoint.add(new FeePoint(0, 3,Long.parseLong("53680"),"3元","53680"));
    	shortMsgPoint.add(new FeePoint(0, 10,Long.parseLong("90257"),"10元","90257"));
    	shortMsgPoint.add(new FeePoint(0, 15,Long.parseLong("90258"),"15元","90258"));
    	shortMsgPoint.add(new FeePoint(0, 20,Long.parseLong("90259"),"20元","90259"));
    
        ArrayList<FeePoint> udbPoint =new ArrayList<FeePoint>(); 
        long[] pay_ui = new long[5];
    	FeeInfo feeInfo=new FeeInfo("C32034","示例开发商", Long.parseLong("731486"), "示例游戏", "731231", 1, shortMsgPoint, pay_ui,udbPoint);
    
	   return feeInfo;
    }
}

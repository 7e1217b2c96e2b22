package com.lorsanex.linkstarry.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    /**
     *
     * register event bus
     */
    public static void register(Object context){
        // register is called only when isRegistered returns false, and unregister only when it returns true, so a repeated
        // call with the same object skips them.
        if(!EventBus.getDefault().isRegistered(context)){
            EventBus.getDefault().register(context);
        }
    }

    /**
     * 取消注册事件
     * @param context 要取消注册的对象
     */
    public static void unregister(Object context){
        if(EventBus.getDefault().isRegistered(context)){
            EventBus.getDefault().unregister(context);
        }
    }

    /**
     * 发送事件
     * @param o  需要接收的消息
     */
    public static void post(Object o){
        EventBus.getDefault().post(o);
    }

}

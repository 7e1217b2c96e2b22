package com.lorsanex.linkstarry.utils;

import yl.c_2;

public class EventBusUtils {
    /**
     *
     * register event bus
     */
    public static void register(Object context){
        // v is called only when o returns false, and A only when o returns true, so a repeated
        // call with the same object skips them.
        if(!c_2.f().o(context)){
            c_2.f().v(context);
        }
    }

    /**
     * 取消注册事件
     * @param context 要取消注册的对象
     */
    public static void unregister(Object context){
        if(c_2.f().o(context)){
            c_2.f().A(context);
        }
    }

    /**
     * 发送事件
     * @param o  需要接收的消息
     */
    public static void post(Object o){
        c_2.f().q(o);
    }

}

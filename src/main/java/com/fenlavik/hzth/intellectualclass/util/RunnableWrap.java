package com.fenlavik.hzth.intellectualclass.util;

/**
 * ProgressThreadWrap在后台线程执行的工作
 */
public abstract class RunnableWrap implements Runnable {
}

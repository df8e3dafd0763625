/*
 * One callback through which different modules pass text to be read.
 */
package com.example.fivesky.speech;

/**
 * 朗读接口，在不同模块的类中使用朗读功能
 * 都有一个实现ListenInterface 实现同一个方法。读不同模块的文本
 */
public interface ListenInterface {
	public void returnReadText(String text);
}

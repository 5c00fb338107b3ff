/*
 * Prints a message to standard output with a fixed "Speed : " prefix.
 */
package com.utils;

public class Logger {

    public static void Print(String message){		
		System.out.println("Speed : " + message);
	}
}

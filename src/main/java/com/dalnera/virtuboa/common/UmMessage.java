/*
 * Declares an empty public class with no members.
 */
package com.dalnera.virtuboa.common;

public class UmMessage
{

}

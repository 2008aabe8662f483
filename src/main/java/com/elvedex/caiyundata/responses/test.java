/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvedex.caiyundata.responses;

public class test {}

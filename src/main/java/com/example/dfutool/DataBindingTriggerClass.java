/*
 * An empty class with no members or behavior in this code.
 */
package com.example.dfutool;

public class DataBindingTriggerClass {
}

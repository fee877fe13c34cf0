/*
 * Declares no fields or methods; every instance carries only what Object provides.
 */
package cn.com.draroro.model;

public class ProtectDetailModel {
}

/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.car.shop.master.bean;

public class CarDeleteBean {
}

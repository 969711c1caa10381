/*
 * Holds one teacher's name; XiangKeEntivity keeps a list of these.
 */
package com.talneren.entivity;

public class TeacherEntity {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

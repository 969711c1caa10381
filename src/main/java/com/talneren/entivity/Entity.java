/*
 * Names one catalog group and holds its ChildeData items; both fields start null until set.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * A catalog group and its videos.
 */
public class Entity {
	private String name;
	private List<ChildeData> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ChildeData> getList() {
		return list;
	}

	public void setList(List<ChildeData> list) {
		this.list = list;
	}
}

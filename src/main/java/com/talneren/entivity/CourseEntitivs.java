/*
 * Has no fields; being Serializable, it can still travel as an extra.
 */
package com.talneren.entivity;

import java.io.Serializable;

/**
 * A banner entry of the home page.
 */
public class CourseEntitivs implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Integer job ticket type codes, numbered 0 to 2 as interface constants.
 */
package com.brirolor.harmony_pageman;

public interface PAGEMAN_JOB_TICKET_TYPEEnum {
	int PAGEMAN_JOB_TICKET_JOB = 0;
	int PAGEMAN_JOB_TICKET_SECTION = 1;
	int PAGEMAN_JOB_TICKET_PAGE = 2;
}

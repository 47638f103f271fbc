/*
 * Exposes the three job ticket type codes as public static final int fields copied from the
 * constant interface.
 */
package com.brirolor.harmony_pageman;

public class PAGEMAN_JOB_TICKET_TYPE {

    public static final int PAGEMAN_JOB_TICKET_JOB = PAGEMAN_JOB_TICKET_TYPEEnum.PAGEMAN_JOB_TICKET_JOB;
    public static final int PAGEMAN_JOB_TICKET_SECTION = PAGEMAN_JOB_TICKET_TYPEEnum.PAGEMAN_JOB_TICKET_SECTION;
    public static final int PAGEMAN_JOB_TICKET_PAGE = PAGEMAN_JOB_TICKET_TYPEEnum.PAGEMAN_JOB_TICKET_PAGE;

}

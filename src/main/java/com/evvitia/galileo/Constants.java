package com.evvitia.galileo;

public class Constants {

    public static class APP {
        public static final String REQUESTS_KEY = "g4l1l30-m0b1l3";
        public static final String CRM_API_KEY = "g4l1l30-crm";
        public static final int PAGE_ELEMENTS = 10; // elements of a page in the paged lists
    }
}

// Stand-in for the UT log SDK (not served here): names of the fields every log record carries.
package com.alibaba.mtl.log.model;

public enum LogField {
    ACCESS, ACCESS_SUBTYPE, USERID, USERNICK, EVENTID
}

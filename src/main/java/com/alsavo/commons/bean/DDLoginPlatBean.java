/*
 * Public, mutable record of a sign-in platform's id, display name and mark. The tests read its
 * name field from each row of the login list.
 */
package com.alsavo.commons.bean;

public class DDLoginPlatBean {
    public String id;
    public String name;
    public String mark;

    public DDLoginPlatBean(String id, String name, String mark) {
        this.id = id;
        this.name = name;
        this.mark = mark;
    }
}

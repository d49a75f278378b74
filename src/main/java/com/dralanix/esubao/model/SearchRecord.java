/*
 * Maps one row of the search_record table through ORMLite annotations, storing the search content,
 * a time value and a className string. Each setter returns this, so a record can be built in one
 * chained expression before it is saved.
 */
package com.dralanix.esubao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "search_record")
public class SearchRecord {
    /**
     * generatedId has the database assign Id on insert, so a new record can leave it at zero.
     */
    @DatabaseField(generatedId = true)
    private long Id;
    @DatabaseField
    private String content;
    @DatabaseField
    private long time;
    @DatabaseField
    private String className;

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return Id;
    }

    public long getTime() {
        return time;
    }

    public SearchRecord setClassName(String className) {
        this.className = className;
        return this;
    }

    public SearchRecord setContent(String content) {
        this.content = content;
        return this;
    }

    public SearchRecord setId(long id) {
        Id = id;
        return this;
    }

    public SearchRecord setTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * Prints all four stored fields and quotes the two strings.
     */
    @Override
    public String toString() {
        return "SearchRecord{" +
                "Id=" + Id +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", className='" + className + '\'' +
                '}';
    }
}

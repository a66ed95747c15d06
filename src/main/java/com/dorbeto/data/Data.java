package com.dorbeto.data;

/**
 * One article of a list, as SampleData reads it from the server.
 */
public class Data {
    public String imageUrl;
    public String title;
    public String author;
    public String id;
    public String favCount;
    public String bookmarked;
    public String favourite;
}

// Stands in for the platform's AAC repository base: a repository named by a tag.
package com.weltetia.sdk.aac.repository;

public class BaseRepository {
    private final String tag;

    public BaseRepository(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

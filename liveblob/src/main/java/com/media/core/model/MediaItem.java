/*
 * Holds one channel as seventeen strings that the constructor sets once; afterwards they are only
 * read, one getter each. Nothing is checked or converted, so a null or empty argument comes back
 * unchanged. In the list adapters, the number keys the favourites, the category is matched by the
 * category filter and the name is searched. Number, name, description, date, url and logo url fill
 * a row.
 */
package com.media.core.model;

/** One channel of the media list, with what the players need to open its stream. */
public class MediaItem {
    private final String no, name, description, category, visibility, date, url, logoUrl;
    private final String playerType, mediaType, playerControl, firstRef, secondRef, tokenKey, tokenRegex, headers, userAgent;

    /**
     * Every parameter is a String taken by position in field order, so two swapped arguments still
     * compile and simply land in the wrong getters.
     */
    public MediaItem(String no, String name, String description, String category, String visibility, String date,
                     String url, String logoUrl, String playerType, String mediaType, String playerControl,
                     String firstRef, String secondRef, String tokenKey, String tokenRegex, String headers, String userAgent) {
        this.no = no;
        this.name = name;
        this.description = description;
        this.category = category;
        this.visibility = visibility;
        this.date = date;
        this.url = url;
        this.logoUrl = logoUrl;
        this.playerType = playerType;
        this.mediaType = mediaType;
        this.playerControl = playerControl;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.tokenKey = tokenKey;
        this.tokenRegex = tokenRegex;
        this.headers = headers;
        this.userAgent = userAgent;
    }

    /**
     * Compared with the favourites by exact string equality, so "7" and "07" count as different
     * channels.
     */
    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Must equal the category filter's value exactly, with no trimming or case folding.
     */
    public String getCategory() {
        return category;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPlayerType() {
        return playerType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPlayerControl() {
        return playerControl;
    }

    public String getFirstRef() {
        return firstRef;
    }

    public String getSecondRef() {
        return secondRef;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenRegex() {
        return tokenRegex;
    }

    public String getHeaders() {
        return headers;
    }

    public String getUserAgent() {
        return userAgent;
    }
}

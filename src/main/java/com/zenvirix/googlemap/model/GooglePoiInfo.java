/*
 * Plain data holder with getters and setters and no logic. It fits both nearby search places and
 * autocomplete results, and any field that is not set stays null.
 */
package com.zenvirix.googlemap.model;

/**
 * One place from a map place search: its ids, name, nearby address and position as text. An autocomplete
 * result also has a description and its main and secondary text in structuredFormatting.
 */
public class GooglePoiInfo {
    /**
     * id and placeId are separate values; neither is derived from the other here.
     */
    private String id;
    private String placeId;
    private String name;
    /**
     * Short address near the place, as text.
     */
    private String vicinity;
    /**
     * Latitude and longitude are kept as text, the same form nearbySearch takes, so they can be
     * passed back without conversion.
     */
    private String lat;
    private String lng;
    /**
     * Used for autocomplete results; null when not set.
     */
    private String description;
    /**
     * Null unless set; holds the two text parts of an autocomplete result.
     */
    private StructuredFormatting structuredFormatting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public StructuredFormatting getStructuredFormatting() {
        return structuredFormatting;
    }

    public void setStructuredFormatting(StructuredFormatting structuredFormatting) {
        this.structuredFormatting = structuredFormatting;
    }

    /**
     * The two parts of an autocomplete result's text: the place and where it is.
     */
    public static class StructuredFormatting {
        private String mainText;
        private String secondaryText;

        public String getMainText() {
            return mainText;
        }

        public void setMainText(String mainText) {
            this.mainText = mainText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }
    }
}

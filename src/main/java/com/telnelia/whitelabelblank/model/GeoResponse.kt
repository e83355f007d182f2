package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

/**
 * Holds a geocoding reply as a Gson-filled tree with two branches. One holds streets, each with a
 * list of houses and their coordinates. The other holds named objects with coordinates. Every
 * setter is private, so values come only from deserialisation. Lists stay null when their key is
 * missing, and coordinates default to 0.0.
 */
class GeoResponse {
    @field:SerializedName("geo_streets")
    var geoStreets: GeoStreets? = null
        private set

    @field:SerializedName("geo_objects")
    var geoObjects: GeoObjects? = null
        private set

    class GeoObjects {
        @field:SerializedName("geo_object")
        var geoObject: List<GeoObject>? = null
            private set

        class GeoObject {
            @field:SerializedName("name")
            var name: String? = null
                private set

            @field:SerializedName("lat")
            var lat = 0.0
                private set

            @field:SerializedName("lng")
            var lng = 0.0
                private set
        }
    }

    class GeoStreets {
        @field:SerializedName("geo_street")
        var geoStreet: List<Street>? = null
            private set

        class Street {
            @field:SerializedName("name")
            var name: String? = null
                private set

            @field:SerializedName("houses")
            var houses: List<House>? = null
                private set

            class House {
                @field:SerializedName("house")
                var house: String? = null
                    private set

                @field:SerializedName("lat")
                var lat = 0.0
                    private set

                @field:SerializedName("lng")
                var lng = 0.0
                    private set
            }
        }
    }
}

/*
 * Holds the current temperature under sk and today's forecast under today. Both are null until
 * set.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class WeatherBean : Serializable {


    /**
     * today : {"weather":"大部多云","weather_id":{"fa":"1","fb":"1"},"city":"泰州","temperature":"18℃~26℃"}
     *
     * error_code : 0
     */

    var sk: SKWeather? = null
    var today: TodayWeather? = null


    class SKWeather : Serializable {
        var temp = ""//current temperature
    }

    class TodayWeather : Serializable {
        var weather = ""
        /**
         * Null by default. Only fa is mapped, so the fb value shown in the sample has no field.
         */
        var weather_id: WeatherID? = null
        var city = ""
        var date_y = ""
        var temperature = ""//18℃~26℃

        class WeatherID : Serializable {
            var fa = ""
        }
    }

}

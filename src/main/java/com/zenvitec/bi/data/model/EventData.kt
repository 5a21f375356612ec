package com.zenvitec.bi.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Entity(tableName = "events", indices = [Index("created_at")])
data class EventData(
        @PrimaryKey(autoGenerate = true) val id: Int,
        @ColumnInfo(name = "unit_id") val unitId: Long?,
        val type: String?,
        val name: String?,
        val attributes: String?,
        @ColumnInfo(name = "created_at") val createdAt: Long
) {
    /**
     * Builds a new UTC formatter on each read, so a createdAt of 0 gives 1970-01-01T00:00:00Z
     * whatever the device time zone.
     */
    val createdAtString: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date(createdAt))
        }

    class Builder {
        private var id = 0
        private var unitId: Long? = null
        private var type: String? = null
        private var name: String? = null
        private var attributes: String? = null
        private var createdAt: Long = 0L

        /**
         * Setting the id also stamps createdAt with the current clock, so createdAt() must be
         * called after id() to keep an explicit time.
         */
        fun id(id: Int): Builder {
            this.id = id
            this.createdAt = System.currentTimeMillis()
            return this
        }

        fun unitId(unitId: Long?): Builder {
            // A unit id of 0 is stored as null, so 0 and null end up the same in the unit_id
            // column.
            if (unitId != null && unitId == 0L)
                this.unitId = null
            else
                this.unitId = unitId
            return this
        }

        fun type(type: String?): Builder {
            this.type = type
            return this
        }

        fun name(name: String?): Builder {
            this.name = name
            return this
        }

        fun attributes(attributes: String?): Builder {
            this.attributes = attributes
            return this
        }

        fun createdAt(createdAt: Long): Builder {
            this.createdAt = createdAt
            return this
        }

        fun build(): EventData {
            return EventData(id, unitId, type, name, attributes, createdAt)
        }
    }
}

package app.convert

import app.artist.ArtistTopTracksFetch
import app.ui.MathUtils
import app.util.ConverterSupport

// Lớp đăng ký converter cho các kiểu dữ liệu khác nhau
class ConverterRegistry {
    /**
     * Order of insertion is the order in which convert tries converters, since it only ever takes
     * the first one.
     */
    val converters = ArrayList<Any?>()
    val converterCache = LinkedHashMap<Any?, Any?>()

    // Chuyển đổi dữ liệu từ kiểu nguồn sang kiểu đích
    fun convert(value: Any?, from: ArtistTopTracksFetch, to: kotlin.jvm.internal.C_2) {
        // Nếu kiểu nguồn và đích giống nhau thì không cần chuyển đổi
        if (from == to) {
            // Equal source and target types return before any converter is touched, so an empty
            // list is fine in that case.
            return
        }

        // Thử converter đầu tiên nếu có
        val iterator = converters.iterator()
        if (iterator.hasNext()) {
            ConverterSupport.useConverter(iterator.next())
            return
        }

        // Nếu không có converter phù hợp, throw exception
        val iterator1 = converters.iterator()
        // Only an empty list reaches this check, and it fails with the type pair in the message.
        if (!iterator1.hasNext()) {
            MathUtils.fail("No such type converter to convert '$from' to '$to'")
        }
        ConverterSupport.useConverter(iterator1.next())
    }
}

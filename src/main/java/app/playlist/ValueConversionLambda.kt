/*
 * Single-argument function adapter: caseIndex decides how the argument is unpacked before reaching
 * delegate and how the result is wrapped. Cases cover number and list forwarding, snapshot
 * creation under a shared lock, drawing before content, and rewriting one 32-bit half of a packed
 * size or offset.
 */
package app.playlist

import graphics.GraphicsUtils
import input.LayoutHelpers
import kotlin.jvm.internal.Lambda
import node.ContentDrawScope
import app.importer.SavedPlaylist
import app.trackstats.ScaleLambda
import snapshot.Snapshot
import snapshot.SnapshotIdSet
import snapshot.SnapshotState
import snapshot.TrackedSnapshot
import unit.PackedOffset
import unit.PackedSize
import values.ValueUtils

class ValueConversionLambda(
    val caseIndex: Int,
    val delegate: Function1<Any?, Any?>?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * No-argument form is case 13: the high 32 bits of a packed size go through
     * ScaleLambda.twelfths to become an x offset with y 0.
     */
    constructor() : this(13, ScaleLambda.twelfths)

    override fun invoke(value: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val longValue = (value as Number).toLong()
                val function = delegate
                // Case 0 tolerates a null delegate and does nothing; the other cases assert
                // non-null with !!.
                function?.invoke(longValue)
                return Unit
            }
            1 -> { delegate!!.invoke((value as Number).toLong()); return Unit }
            2 -> {
                val list = value as List<*>
                delegate!!.invoke(list)
                return Unit
            }
            3 -> {
                val saved = value as SavedPlaylist
                delegate!!.invoke(ValueUtils.singletonList(saved))
                return Unit
            }
            // Integer division truncates: 2,500,000 becomes 2 and 999,999 becomes 0.
            4 -> return delegate!!.invoke((value as Number).toLong() / 1000000)
            5 -> {
                val ids = value as SnapshotIdSet
                // Takes the next snapshot id under the global lock.
                val index = synchronized(SnapshotState.lock) { SnapshotState.nextSnapshotId++ }
                val function = delegate
                return TrackedSnapshot(index, ids, function)
            }
            6 -> {
                val ids = value as SnapshotIdSet
                val snapshot = delegate!!.invoke(ids) as Snapshot
                // The id of the snapshot built by delegate joins openSnapshots under the same lock
                // used for id allocation.
                synchronized(SnapshotState.lock) {
                    SnapshotState.openSnapshots = SnapshotState.openSnapshots.add(snapshot.snapshotId())
                }
                return snapshot
            }
            7 -> {
                val scope = value as ContentDrawScope
                delegate!!.invoke(scope)
                // delegate runs before drawContent, so anything it draws lies beneath the content.
                scope.drawContent()
                return Unit
            }
            8, 10 -> {
                val packed = (value as PackedSize).packed
                val high = (packed shr 32).toInt()
                // Only the high half changes: (100 shl 32) or 40 with a doubling delegate becomes
                // size (200, 40).
                val result = GraphicsUtils.packSize((delegate!!.invoke(high) as Number).toInt(), (packed and 4294967295L).toInt())
                return PackedSize(result)
            }
            9 -> {
                val packed = (value as PackedSize).packed
                val low = (packed and 4294967295L).toInt()
                // Mirror of case 8: the low half changes, the high half is kept.
                val result = GraphicsUtils.packSize((packed shr 32).toInt(), (delegate!!.invoke(low) as Number).toInt())
                return PackedSize(result)
            }
            11, 13 -> {
                // Offset cases drop the other half: 11 and 13 set only x, 12 and 14 only y.
                val high = (((value as PackedSize).packed shr 32).toInt())
                return PackedOffset(LayoutHelpers.packOffset((delegate!!.invoke(high) as Number).toInt(), 0))
            }
            12, 14 -> {
                val low = (((value as PackedSize).packed and 4294967295L).toInt())
                return PackedOffset(LayoutHelpers.packOffset(0, (delegate!!.invoke(low) as Number).toInt()))
            }
            else -> return delegate!!.invoke((value as Number).toLong())
        }
    }
}

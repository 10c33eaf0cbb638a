/*
 * Wraps an upstream flow so that each downstream collector receives the upstream values through a
 * FlowMapper whose variant comes from the type given at construction. collect builds a fresh
 * FlowMapper around the downstream collector and passes it, with the same continuation, to the
 * upstream flow's collect. It turns a finished collection into Unit and passes the suspension
 * marker through unchanged. The only state is the two constructor fields, so repeated collect
 * calls each get their own FlowMapper.
 */
package app.player.ui;

import kotlin.Unit;

public final class IndexedFlow implements m7.f_2 {
    /**
     * Upstream flow whose collect does the real work; it is set once in the constructor and never
     * replaced.
     */
    public final m7.f_2 $this_second;

    /**
     * Picks the FlowMapper index: 0 to 3 give the same index, 4 to 15 give the index plus one, and
     * any other value gives 17.
     */
    public final int type;

    /**
     * No check is made on i, so negative values or values above 15 reach the default branch.
     */
    public IndexedFlow(m7.f_2 flow, int i) {
        this.type = i;
        this.$this_second = flow;
    }

    /**
     * Returns Unit once the upstream collection completes, or COROUTINE_SUSPENDED when it
     * suspends, in which case work continues through the given continuation rather than through
     * this method.
     */
    @Override
    public final Object collect(m7.g_2 collector, O6.d_2 continuation) {
        switch (this.type) {
            case 0:
                FlowMapper flowMap = new FlowMapper(collector, 0);
                Object collect = this.$this_second.collect(flowMap, continuation);
                // Any result other than the suspension marker means the collection has finished,
                // and the upstream's own return value is replaced by Unit.
                return collect != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect;
            case 1:
                FlowMapper flowMap2 = new FlowMapper(collector, 1);
                Object collect2 = this.$this_second.collect(flowMap2, continuation);
                return collect2 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect2;
            case 2:
                FlowMapper flowMap3 = new FlowMapper(collector, 2);
                Object collect3 = this.$this_second.collect(flowMap3, continuation);
                return collect3 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect3;
            case 3:
                FlowMapper flowMap4 = new FlowMapper(collector, 3);
                Object collect4 = this.$this_second.collect(flowMap4, continuation);
                return collect4 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect4;
            // From this case on the mapper index is one above the case label: type 4 builds
            // FlowMapper(collector, 5) and type 15 builds index 16, so no branch ever passes 4.
            case 4:
                FlowMapper flowMap5 = new FlowMapper(collector, 5);
                Object collect5 = this.$this_second.collect(flowMap5, continuation);
                return collect5 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect5;
            case 5:
                FlowMapper flowMap6 = new FlowMapper(collector, 6);
                Object collect6 = this.$this_second.collect(flowMap6, continuation);
                return collect6 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect6;
            case 6:
                FlowMapper flowMap7 = new FlowMapper(collector, 7);
                Object collect7 = this.$this_second.collect(flowMap7, continuation);
                return collect7 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect7;
            case 7:
                FlowMapper flowMap8 = new FlowMapper(collector, 8);
                Object collect8 = this.$this_second.collect(flowMap8, continuation);
                return collect8 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect8;
            case 8:
                FlowMapper flowMap9 = new FlowMapper(collector, 9);
                Object collect9 = this.$this_second.collect(flowMap9, continuation);
                return collect9 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect9;
            case 9:
                FlowMapper flowMap10 = new FlowMapper(collector, 10);
                Object collect10 = this.$this_second.collect(flowMap10, continuation);
                return collect10 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect10;
            case 10:
                FlowMapper flowMap11 = new FlowMapper(collector, 11);
                Object collect11 = this.$this_second.collect(flowMap11, continuation);
                return collect11 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect11;
            case 11:
                FlowMapper flowMap12 = new FlowMapper(collector, 12);
                Object collect12 = this.$this_second.collect(flowMap12, continuation);
                return collect12 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect12;
            case 12:
                FlowMapper flowMap13 = new FlowMapper(collector, 13);
                Object collect13 = this.$this_second.collect(flowMap13, continuation);
                return collect13 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect13;
            case 13:
                FlowMapper flowMap14 = new FlowMapper(collector, 14);
                Object collect14 = this.$this_second.collect(flowMap14, continuation);
                return collect14 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect14;
            case 14:
                FlowMapper flowMap15 = new FlowMapper(collector, 15);
                Object collect15 = this.$this_second.collect(flowMap15, continuation);
                return collect15 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect15;
            case 15:
                FlowMapper flowMap16 = new FlowMapper(collector, 16);
                Object collect16 = this.$this_second.collect(flowMap16, continuation);
                return collect16 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect16;
            // Any unlisted type lands here, for example type 99 or -1 both build
            // FlowMapper(collector, 17).
            default:
                FlowMapper flowMap17 = new FlowMapper(collector, 17);
                Object collect17 = this.$this_second.collect(flowMap17, continuation);
                return collect17 != P6.a_2.COROUTINE_SUSPENDED ? Unit.INSTANCE : collect17;
        }
    }
}

/*
 * Creates 31 ServiceProvider objects up front, one for each index from 0 to 30, all sharing the
 * same AppComponent and the same third argument 1. Each is kept in a final field whose number
 * matches its index, so a caller picks a slot by field name rather than by lookup.
 */
package app.di;

/**
 * Final, with only final fields, so no slot can be replaced after construction.
 */
public final class SlotProviders implements V5.e_2,
        Y5.a_2 {

    /**
     * Fields are declared in text order (slot0, slot1, slot10, ...) while the constructor assigns
     * them in numeric order; slotN always holds the provider built with index N.
     */
    public final ServiceProvider slot0;
    public final ServiceProvider slot1;
    public final ServiceProvider slot10;
    public final ServiceProvider slot11;
    public final ServiceProvider slot12;
    public final ServiceProvider slot13;
    public final ServiceProvider slot14;
    public final ServiceProvider slot15;
    public final ServiceProvider slot16;
    public final ServiceProvider slot17;
    public final ServiceProvider slot18;
    public final ServiceProvider slot19;
    public final ServiceProvider slot2;
    public final ServiceProvider slot20;
    public final ServiceProvider slot21;
    public final ServiceProvider slot22;
    public final ServiceProvider slot23;
    public final ServiceProvider slot24;
    public final ServiceProvider slot25;
    public final ServiceProvider slot26;
    public final ServiceProvider slot27;
    public final ServiceProvider slot28;
    public final ServiceProvider slot29;
    public final ServiceProvider slot3;
    public final ServiceProvider slot30;
    public final ServiceProvider slot4;
    public final ServiceProvider slot5;
    public final ServiceProvider slot6;
    public final ServiceProvider slot7;
    public final ServiceProvider slot8;
    public final ServiceProvider slot9;

    /**
     * Each line follows the form new ServiceProvider(appComponent, N, 1); for example slot17 gets
     * index 17. Adding a slot needs a new final field and a matching line here, because a final
     * field left unassigned fails to compile.
     */
    public SlotProviders(AppComponent appComponent, ScopedHolder textStyleHolder) {
        slot0 = new ServiceProvider(appComponent, 0, 1);
        slot1 = new ServiceProvider(appComponent, 1, 1);
        slot2 = new ServiceProvider(appComponent, 2, 1);
        slot3 = new ServiceProvider(appComponent, 3, 1);
        slot4 = new ServiceProvider(appComponent, 4, 1);
        slot5 = new ServiceProvider(appComponent, 5, 1);
        slot6 = new ServiceProvider(appComponent, 6, 1);
        slot7 = new ServiceProvider(appComponent, 7, 1);
        slot8 = new ServiceProvider(appComponent, 8, 1);
        slot9 = new ServiceProvider(appComponent, 9, 1);
        slot10 = new ServiceProvider(appComponent, 10, 1);
        slot11 = new ServiceProvider(appComponent, 11, 1);
        slot12 = new ServiceProvider(appComponent, 12, 1);
        slot13 = new ServiceProvider(appComponent, 13, 1);
        slot14 = new ServiceProvider(appComponent, 14, 1);
        slot15 = new ServiceProvider(appComponent, 15, 1);
        slot16 = new ServiceProvider(appComponent, 16, 1);
        slot17 = new ServiceProvider(appComponent, 17, 1);
        slot18 = new ServiceProvider(appComponent, 18, 1);
        slot19 = new ServiceProvider(appComponent, 19, 1);
        slot20 = new ServiceProvider(appComponent, 20, 1);
        slot21 = new ServiceProvider(appComponent, 21, 1);
        slot22 = new ServiceProvider(appComponent, 22, 1);
        slot23 = new ServiceProvider(appComponent, 23, 1);
        slot24 = new ServiceProvider(appComponent, 24, 1);
        slot25 = new ServiceProvider(appComponent, 25, 1);
        slot26 = new ServiceProvider(appComponent, 26, 1);
        slot27 = new ServiceProvider(appComponent, 27, 1);
        slot28 = new ServiceProvider(appComponent, 28, 1);
        slot29 = new ServiceProvider(appComponent, 29, 1);
        slot30 = new ServiceProvider(appComponent, 30, 1);
    }
}

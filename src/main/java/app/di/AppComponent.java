/*
 * Builds and holds the app's object graph: the constructor creates one Z5.b_2 field for each
 * integer id from 0 to 66 by calling H_2.e with this component and that id, and callers then read
 * objects through those fields' get(). ExportFormat, ScopedHolder, ServiceModule and SlotProviders
 * each keep a reference to this component; MainActivityInjector, for example, reads binding37 and
 * binding38 through it. The one typed accessor here, themeRepository(), goes through the field
 * built for id 0.
 */
package app.di;

import a2.H_2;

import app.feed2.ThemeRepository;

/**
 * Final, so its 67 binding fields and their ids are fixed here; its entry-point interfaces come
 * from BaseComponent.
 */
public final class AppComponent extends BaseComponent {

    /**
     * Field bindingN is always built from id N, so binding37 comes from H_2.e(this, 37). All of
     * them are final and assigned exactly once in the constructor.
     */
    public final Z5.b_2 binding1;
    public final Z5.b_2 binding10;
    public final Z5.b_2 binding11;
    public final Z5.b_2 binding12;
    public final Z5.b_2 binding13;
    public final Z5.b_2 binding14;
    public final Z5.b_2 binding15;
    public final Z5.b_2 binding16;
    public final Z5.b_2 binding17;
    public final Z5.b_2 binding18;
    public final Z5.b_2 binding19;
    public final Z5.b_2 binding2;
    public final Z5.b_2 binding20;
    public final Z5.b_2 binding21;
    public final Z5.b_2 binding22;
    public final Z5.b_2 binding23;
    public final Z5.b_2 binding24;
    public final Z5.b_2 binding25;
    public final Z5.b_2 binding26;
    public final Z5.b_2 binding27;
    public final Z5.b_2 binding28;
    public final Z5.b_2 binding29;
    public final Z5.b_2 binding3;
    public final Z5.b_2 binding30;
    public final Z5.b_2 binding31;
    public final Z5.b_2 binding32;
    public final Z5.b_2 binding33;
    public final Z5.b_2 binding34;
    public final Z5.b_2 binding35;
    public final Z5.b_2 binding36;
    public final Z5.b_2 binding37;
    public final Z5.b_2 binding38;
    public final Z5.b_2 binding39;
    public final Z5.b_2 binding4;
    public final Z5.b_2 binding40;
    public final Z5.b_2 binding41;
    public final Z5.b_2 binding42;
    public final Z5.b_2 binding43;
    public final Z5.b_2 binding44;
    public final Z5.b_2 binding45;
    public final Z5.b_2 binding46;
    public final Z5.b_2 binding47;
    public final Z5.b_2 binding48;
    public final Z5.b_2 binding49;
    public final Z5.b_2 binding5;
    public final Z5.b_2 binding50;
    public final Z5.b_2 binding51;
    public final Z5.b_2 binding52;
    public final Z5.b_2 binding53;
    public final Z5.b_2 binding54;
    public final Z5.b_2 binding55;
    public final Z5.b_2 binding56;
    public final Z5.b_2 binding57;
    public final Z5.b_2 binding58;
    public final Z5.b_2 binding59;
    public final Z5.b_2 binding6;
    public final Z5.b_2 binding60;
    public final Z5.b_2 binding61;
    public final Z5.b_2 binding62;
    public final Z5.b_2 binding63;
    public final Z5.b_2 binding64;
    public final Z5.b_2 binding65;
    public final Z5.b_2 binding66;
    public final Z5.b_2 binding7;
    public final Z5.b_2 binding8;
    public final Z5.b_2 binding9;
    /**
     * Built from id 0, the one id that does not follow the bindingN naming.
     */
    public final Z5.b_2 themeRepositoryProvider;
    /**
     * Stored before any H_2.e call, so it is already set when the constructor first passes this
     * component out.
     */
    public final S1.n_2 host;
    /**
     * Always equal to this, and assigned first in the constructor.
     */
    public final AppComponent selfRef;

    /**
     * Fields are created in a fixed order that is not numeric, such as 2 before 1 and 7 before 6.
     * Each H_2.e call receives this while the fields assigned after it are still null, so
     * reordering these lines changes which fields are set when each call runs.
     */
    public AppComponent(S1.n_2 host) {
        this.selfRef = this;
        this.host = host;
        // Each provider is created for its binding id.
        binding2 = H_2.e(this, 2);
        binding1 = H_2.e(this, 1);
        binding3 = H_2.e(this, 3);
        binding4 = H_2.e(this, 4);
        binding7 = H_2.e(this, 7);
        binding6 = H_2.e(this, 6);
        binding12 = H_2.e(this, 12);
        binding11 = H_2.e(this, 11);
        binding10 = H_2.e(this, 10);
        binding9 = H_2.e(this, 9);
        binding14 = H_2.e(this, 14);
        binding13 = H_2.e(this, 13);
        binding8 = H_2.e(this, 8);
        binding15 = H_2.e(this, 15);
        binding17 = H_2.e(this, 17);
        binding20 = H_2.e(this, 20);
        binding19 = H_2.e(this, 19);
        binding18 = H_2.e(this, 18);
        binding16 = H_2.e(this, 16);
        binding5 = H_2.e(this, 5);
        binding21 = H_2.e(this, 21);
        themeRepositoryProvider = H_2.e(this, 0);
        binding24 = H_2.e(this, 24);
        binding25 = H_2.e(this, 25);
        binding26 = H_2.e(this, 26);
        binding27 = H_2.e(this, 27);
        binding23 = H_2.e(this, 23);
        binding30 = H_2.e(this, 30);
        binding29 = H_2.e(this, 29);
        binding28 = H_2.e(this, 28);
        binding22 = H_2.e(this, 22);
        binding31 = H_2.e(this, 31);
        binding33 = H_2.e(this, 33);
        binding34 = H_2.e(this, 34);
        binding35 = H_2.e(this, 35);
        binding36 = H_2.e(this, 36);
        binding32 = H_2.e(this, 32);
        binding37 = H_2.e(this, 37);
        binding42 = H_2.e(this, 42);
        binding43 = H_2.e(this, 43);
        binding44 = H_2.e(this, 44);
        binding41 = H_2.e(this, 41);
        binding40 = H_2.e(this, 40);
        binding46 = H_2.e(this, 46);
        binding45 = H_2.e(this, 45);
        binding47 = H_2.e(this, 47);
        binding39 = H_2.e(this, 39);
        binding38 = H_2.e(this, 38);
        binding48 = H_2.e(this, 48);
        binding49 = H_2.e(this, 49);
        binding50 = H_2.e(this, 50);
        binding51 = H_2.e(this, 51);
        binding52 = H_2.e(this, 52);
        binding53 = H_2.e(this, 53);
        binding54 = H_2.e(this, 54);
        binding55 = H_2.e(this, 55);
        binding56 = H_2.e(this, 56);
        binding57 = H_2.e(this, 57);
        binding58 = H_2.e(this, 58);
        binding60 = H_2.e(this, 60);
        binding61 = H_2.e(this, 61);
        binding59 = H_2.e(this, 59);
        binding62 = H_2.e(this, 62);
        binding63 = H_2.e(this, 63);
        binding64 = H_2.e(this, 64);
        binding65 = H_2.e(this, 65);
        binding66 = H_2.e(this, 66);
    }

    /**
     * Returns whatever the id-0 field's get() yields, cast to ThemeRepository; the cast throws
     * ClassCastException if that object is of any other type.
     */
    @Override
    public final ThemeRepository themeRepository() {
        return (ThemeRepository) themeRepositoryProvider.get();
    }
}

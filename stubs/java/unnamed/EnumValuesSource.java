// Stand-in for a library enum with seven constants, whose ordinals EnumOrdinalMap maps.
package unnamed;

public enum EnumValuesSource {
    VALUE_0, VALUE_1, VALUE_2, VALUE_3, VALUE_4, VALUE_5, VALUE_6
}

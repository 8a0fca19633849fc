package com.fx678.finace.data;

/**
 * One bar of the K-line game's replayed series: a KData under the game's name.
 */
public class KGData extends KData {
}

/*
 * Declares a public class in the terrainmap package with no members.
 */
package com.telterel.terrainmap;

public class TerrainMapParser {
	
}

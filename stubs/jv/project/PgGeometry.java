// Stand-in for the jv.* viewer library, written for this project: the base of all geometries.
package jv.project;

import jv.object.PsObject;

public class PgGeometry extends PsObject {
}

// Stand-in for the jv.* viewer library, written for this project: objects told of changes.
package jv.object;

public interface PsUpdateIf {

	boolean update(Object event);
}

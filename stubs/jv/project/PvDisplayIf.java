// Stand-in for the jv.* viewer library, written for this project: what a project asks of a display.
package jv.project;

public interface PvDisplayIf {

	void selectCamera(int camera);

	void setMajorMode(int mode);

	void fit();
}

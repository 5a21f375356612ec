/*
 * Adds a video string to the error fields. Printed output omits it.
 */
package co.draviria.kr.api.model;

public class RPSPopType extends ErrorList {
	public String a;

	public String video;
}

/*
 * Declares an empty public class with no fields or methods.
 */
package cn.egame.terminal.download.server.calculator;

public class EngineSpeed {
}

package aura.infraestructura.util;

/**
 * Stand-in for the aura framework's constants.
 */
public final class ClsConstantesCompositor {

	public static ClsConstantesCompositor getInstance() {
		return new ClsConstantesCompositor();
	}

	public String getStrWorkingPath() {
		return System.getProperty("aura.working.path");
	}
}

package aura.infraestructura.excepcion;

/**
 * Stand-in for the aura framework's runtime exception.
 */
public class ClsExcepcionRuntime extends RuntimeException {

	public ClsExcepcionRuntime(String missatge, Throwable causa) {
		super(missatge, causa);
	}
}

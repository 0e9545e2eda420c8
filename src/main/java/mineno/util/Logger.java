package mineno.util;

import org.apache.log4j.Level;

public class Logger extends SecurityManager {

	/**
	 * Passed to log4j so the logged caller location is the code calling this wrapper, not the
	 * wrapper itself.
	 */
	protected static final String FQCN = Logger.class.getName();
	protected org.apache.log4j.Logger logger;

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz);
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public Logger(Class<?> clazz) {
		this(clazz.getName());
	}

	public Logger(String name) {
		logger = org.apache.log4j.Logger.getLogger(name);
	}

	/**
	 * A trailing Throwable in args is logged as the exception. It also stays in args for the
	 * message.
	 */
	public void error(String msg, Object... args) {
		if (isErrorEnabled()) {
			Throwable th = null;
			Object obj = CollectionUtils.pickupLast(args);

			if (obj instanceof Throwable) {
				th = (Throwable) obj;
			}

			// The message is wrapped, not formatted, so binding happens only if an appender
			// renders it.
			logger.log(FQCN, Level.ERROR, new MessageObject(msg, args), th);
		}
	}

	/**
	 * ERROR 레벨이 출력 가능한지 확인합니다.
	 * 
	 * @return 가능여부
	 */
	public boolean isErrorEnabled() {
		return logger.isEnabledFor(Level.ERROR);
	}

	/**
	 * WARN 레벨로 로그를 수행합니다.
	 * 
	 * @param msg
	 *            메시지
	 * @param args
	 *            변수인자 {@code throwable} 예외가 포함될 수 있습니다.
	 */
	public void warn(String msg, Object... args) {
		Throwable th = null;

		if (isWarnEnabled()) {
			Object obj = CollectionUtils.pickupLast(args);

			if (obj instanceof Throwable) {
				th = (Throwable) obj;
			}

			logger.log(FQCN, Level.WARN, new MessageObject(msg, args), th);
		}
	}

	/**
	 * WARN 레벨이 출력 가능한지 확인합니다.
	 * 
	 * @return 가능여부
	 */
	public boolean isWarnEnabled() {
		return logger.isEnabledFor(Level.WARN);
	}

	/**
	 * INFO 레벨로 로그를 수행합니다.
	 * 
	 * @param msg
	 *            메시지
	 * @param args
	 *            변수인자 {@code throwable} 예외가 포함될 수 있습니다.
	 */
	public void info(String msg, Object... args) {
		if (isInfoEnabled()) {
			Throwable th = null;
			Object obj = CollectionUtils.pickupLast(args);

			if (obj instanceof Throwable) {
				th = (Throwable) obj;
			}

			logger.log(FQCN, Level.INFO, new MessageObject(msg, args), th);
		}
	}

	/**
	 * INFO 레벨이 출력 가능한지 확인합니다.
	 * 
	 * @return 가능여부
	 */
	public boolean isInfoEnabled() {
		return logger.isEnabledFor(Level.INFO);
	}

	/**
	 * DEBUG 레벨로 로그를 수행합니다.
	 * 
	 * @param msg
	 *            메시지
	 * @param args
	 *            변수인자 {@code throwable} 예외가 포함될 수 있습니다.
	 */
	public void debug(String msg, Object... args) {
		if (isDebugEnabled()) {
			Throwable th = null;
			Object obj = CollectionUtils.pickupLast(args);

			if (obj instanceof Throwable) {
				th = (Throwable) obj;
			}

			logger.log(FQCN, Level.DEBUG, new MessageObject(msg, args), th);
		}
	}

	/**
	 * DEBUG 레벨이 출력 가능한지 확인합니다.
	 * 
	 * @return 가능여부
	 */
	public boolean isDebugEnabled() {
		return logger.isEnabledFor(Level.DEBUG);
	}

	/**
	 * TRACE 레벨로 로그를 수행합니다.
	 * 
	 * @param msg
	 *            메시지
	 * @param args
	 *            변수인자 {@code throwable} 예외가 포함될 수 있습니다.
	 */
	public void trace(String msg, Object... args) {
		if (isTraceEnabled()) {
			Throwable th = null;
			Object obj = CollectionUtils.pickupLast(args);

			if (obj instanceof Throwable) {
				th = (Throwable) obj;
			}

			logger.log(FQCN, Level.TRACE, new MessageObject(msg, args), th);
		}
	}

	/**
	 * TRACE 레벨이 출력 가능한지 확인합니다.
	 * 
	 * @return 가능여부
	 */
	public boolean isTraceEnabled() {
		return logger.isEnabledFor(Level.TRACE);
	}
}

/*
 * Holds a logger's options, untyped, exactly as given at construction.
 */
package config

class LoggerConfig(val options: Any)

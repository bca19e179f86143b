package app.func

interface Supplier<R> : Provider<R>, Function<R>

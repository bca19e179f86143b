package app.login.onboard

/** The registration data that the steps collect lives in one activity-scoped view model. */
typealias BirthdayViewModel = LoginViewModel2

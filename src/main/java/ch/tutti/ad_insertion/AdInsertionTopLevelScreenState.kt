/*
 * Three screen states the top-level view model emits: Unknown until the first session arrives,
 * then LoggedIn or LoginRequired.
 */
package ch.tutti.ad_insertion

import ch.tutti.core.viewmodel.state.ViewModelState

public sealed class AdInsertionTopLevelScreenState : ViewModelState {
    public object LoggedIn : AdInsertionTopLevelScreenState()
    public object LoginRequired : AdInsertionTopLevelScreenState()
    public object Unknown : AdInsertionTopLevelScreenState()
}

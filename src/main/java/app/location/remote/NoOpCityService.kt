/*
 * Declares no members of its own beyond what CityServiceBase supplies.
 */
package app.location.remote

import app.location.api.CityServiceBase

class NoOpCityService : CityServiceBase
